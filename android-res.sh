#!/bin/bash
# Run by Maven (generate-sources), after dependency:copy-dependencies put every AAR in target/aar/.
# 1) copies each AAR's classes.jar content into target/classes (compile + test class path)
# 2) links app res + every AAR's res/ with aapt, writing R.java files and target/resources.ap_
# 3) writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
t="$base/target"; gen="$t/generated-sources/aapt"
rm -rf "$gen"; mkdir -p "$gen" "$t/classes" "$t/test-classes/com/android/tools"
res=(); pkgs=()
for a in "$t"/aar/*.aar; do
  d="${a%.aar}"; rm -rf "$d"; unzip -qo "$a" classes.jar AndroidManifest.xml R.txt 'res/*' -d "$d" 2>/dev/null || true
  # aapt v1 knows <item type="id" name="x"/> but not the newer short form <id name="x"/>
  if [ -d "$d/res" ]; then find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' {} +; fi
  if [ -f "$d/classes.jar" ]; then unzip -qqo "$d/classes.jar" -x 'META-INF/*' -d "$t/classes"; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # a library's classes use its own R only if it has resource symbols; androidx.recyclerview's R is committed
  if [ -s "$d/R.txt" ] && [ "$p" != androidx.recyclerview ]; then pkgs+=("$p"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$gen" -F "$t/resources.ap_"
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS
# the stand-in for the JNI library that EditerActivity loads (stubs/NativeImageProcessor.c)
mkdir -p "$t/native"
gcc -shared -fPIC -o "$t/native/libNativeImageProcessor.so" "$base/stubs/NativeImageProcessor.c"
