#!/usr/bin/env bash
# Android part of the build, run by Maven in generate-sources: unpacks the AARs that Maven copied
# into target/aar-files, puts their classes on the class path, and has aapt make R and the resource
# APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r

res_args=()
packages=()
unpack() { # unpack <aar> <classes dir>
  local aar=$1 out=$2 dir=$T/aar/$(basename "$1" .aar)
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$OLDPWD/$aar")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out" && jar xf "$OLDPWD/$j")
  done
  rm -rf "$out/META-INF"
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in $T/aar-files/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar-files/test/*.aar; do
  [ -f "$T/aar-files/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  --extra-packages "$extra" -S src/main/res "${res_args[@]}" -A src/main/assets \
  -J $T/generated-sources/r -F $T/app-resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app-resources.ap_
android_custom_package=teltavik.ua.com.apec.slideo
EOF
