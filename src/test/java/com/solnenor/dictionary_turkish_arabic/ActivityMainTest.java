package com.solnenor.dictionary_turkish_arabic;

import static org.junit.Assert.assertTrue;

import com.solnenor.dictionary_turkish_arabic.fragment.Fragment_Dict_Off;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Test
    public void start() throws Exception {
        ActivityMain activity = Launch.main().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof Fragment_Dict_Off);
        System.out.println("ActivityMain: create() stopped at the package check; behind it, frame_content holds "
                + activity.getSupportFragmentManager().findFragmentById(R.id.frame_content).getClass().getSimpleName());
    }
}
