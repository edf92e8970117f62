#!/bin/bash
# Called by Maven in generate-sources, after maven-dependency-plugin copied all aars to target/aars/.
#  1. unzips each aar; its classes.jar (+ libs/*.jar) go into target/classes (=> javac and test classpath)
#  2. rewrites aapt2-only syntax in the aars' res/ that Debian's aapt (aapt1) rejects
#  3. aapt: app + library res + assets -> target/resources.ap_, R.java for the app and each library package
#  4. writes com/android/tools/test_config.properties (Robolectric finds the resource apk through it)
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for aar in "$T"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    if grep -qs '<macro ' "$d"/res/values*/*.xml; then   # inline aapt2 <macro>s (material 1.9.0)
      macros=$(sed -n 's#^ *<macro name="\([^"]*\)">\([^<|]*\)</macro>.*#s|@macro/\1([<"])|\2\\1|g#p' "$d"/res/values*/*.xml)
      find "$d/res" -name '*.xml' -exec sed -i -E -e "$macros" -e "$macros" -e '/^ *<macro /d' {} +
    fi
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# --max-res-version 29: Debian's framework-res.apk is API 29, so skip library res dirs for -v30 and up
aapt package -f -m --auto-add-overlay --max-res-version 29 \
  -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml "${res[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets) \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.mt.cinemamoviesonline
PROPS
