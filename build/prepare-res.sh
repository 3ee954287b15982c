#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes onto target/classes, res to aapt),
# runs aapt to make R and target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
mkdir -p target/classes target/test-classes/com/android/tools target/generated-sources/r target/aar-x
res_args=(); pkgs="com.renvovan.startup.common:com.renvovan.image:com.renvovan.im.chat:com.renvovan.pay:com.handmark.pulltorefresh.library"
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=target/aar-x/$name
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*' || [ $? -eq 11 ]; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.renvovan.cicada
PROPS
