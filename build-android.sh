#!/usr/bin/env bash
# Called by pom.xml in generate-sources, after the AARs are copied to target/aar/{main,test}:
# unpacks their classes onto the class paths, compiles and links all resources with Debian's
# aapt2 into target/app.ap_ and R.java, and points Robolectric at the manifest and the .ap_.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
t=$base/target
rm -rf "$t/aar/x" "$t/flat"
mkdir -p "$t/aar/x" "$t/flat" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/x/$name
    python3 -m zipfile -e "$aar" "$dir"
    case $aar in */aar/main/*) out=$t/classes ;; *) out=$t/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && python3 -m zipfile -e "$jar" "$out"
    done
    if [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o "$t/flat/$name.zip"
        overlays+=(-R "$t/flat/$name.zip")
    fi
done
aapt2 compile --dir src/main/res -o "$t/flat/app.zip"

# The view ids that ResourceIds.java lists keep exactly those values.
grep -oE '\b\w+ = 2131[0-9]{6}' src/main/java/com/velsavex/messengerpro/ResourceIds.java |
    awk '{ printf "com.velsavex.messengerpro:id/%s = 0x%x\n", $1, $3 }' > "$t/stable-ids.txt"

aapt2 link -o "$t/app.ap_" -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --auto-add-overlay --stable-ids "$t/stable-ids.txt" \
    --java "$t/generated-sources/r" \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.preference:android.support.v7.recyclerview \
    "${overlays[@]}" -R "$t/flat/app.zip"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=com.velsavex.messengerpro
EOF
