#!/usr/bin/env bash
# Unpacks the AARs onto the class path and builds R and the resource apk with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/res $T/generated-sources/r
mkdir -p $T/aar $T/res $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
cp -r src/main/res $T/res/app
sources=(-S $T/res/app)
packages=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for f in $T/aars/$kind/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/MANIFEST.MF' -d $out
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' -d $out; done
    if [ $kind = main ] && [ -d "$d/res" ]; then
      cp -r "$d/res" $T/res/$(basename "$d")
      sources+=(-S $T/res/$(basename "$d"))
    fi
    if [ $kind = main ] && [ -s "$d/R.txt" ]; then
      packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
    fi
  done
done
# Text fixes that aapt v1 needs.
find $T/res -path '*/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' -e 's#<attr format="[^"]*"\s+(name="android:)#<attr \1#g' {} +
find $T/res -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${sources[@]}" \
  --extra-packages "$extra" -I $FW -J $T/generated-sources/r -F $T/res.apk
echo "android_resource_apk=$(pwd)/$T/res.apk" > $T/test-classes/com/android/tools/test_config.properties
