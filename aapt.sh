#!/usr/bin/env bash
# Unpacks the support library's AARs (copied to target/aars by Maven) onto the class paths and makes
# R.java and the resource APK (target/resources.ap_) from the app's and the libraries' resources.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD/target
rm -rf "$top/aar" "$top/generated-sources/aapt"
mkdir -p "$top/aar" "$top/generated-sources/aapt" "$top/classes" "$top/test-classes"
res=()
packages=()
for kind in main test; do
    out=$top/classes
    [ "$kind" = test ] && out=$top/test-classes
    for aar in "$top"/aars/$kind/*.aar; do
        [ -e "$aar" ] || continue
        dir=$top/aar/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$lib" ] && (cd "$out" && jar xf "$lib")
        done
        if [ "$kind" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$top/generated-sources/aapt" -F "$top/resources.ap_"
