#!/bin/bash
# Build step run by Maven (generate-sources): puts the classes of the AAR dependencies on the class
# path, makes R.java and the resources package with aapt, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $target/classes $target/test-classes/com/android/tools $target/generated-sources/r $target/aar-res

res_args=()
packages=()
for aar in $target/aars/*.aar; do
    name=$(basename "$aar" .aar)
    # Robolectric's own AARs belong to the tests only.
    case $name in androidx.*) classes=$target/test-classes ;; *) classes=$target/classes ;; esac
    dir=$target/aar-res/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qq -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || [ $? -eq 11 ]
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -qq -o "$jar" -x 'META-INF/*' -d $classes 2>/dev/null || [ $? -eq 11 ]
        fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I $framework ${extra:+--extra-packages "$extra"} \
    -J $target/generated-sources/r -F $target/resources.ap_

cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=zenvitec.myphotophonedailer
PROPS
