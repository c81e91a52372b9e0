#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to AAR_DIR: its classes.jar (and libs/*.jar) into the
# class output folder, which is on the compile and test class paths (those of AAR_DIR-test:
# into the test class folder); then runs Debian's aapt
# over src/main/res, the manifest and the res/ of each AAR:
# writes the R classes (the app's package, the extra R packages the code imports and
# each AAR's own package) and the resource package that Robolectric loads (binary mode).
# usage: prepare.sh FRAMEWORK_RES_APK AAR_DIR R_OUT_DIR TARGET_DIR CLASSES_DIR TEST_CLASSES_DIR
set -euo pipefail
framework=$1 aars=$2 rout=$3 target=$4
mkdir -p "$5" "$6" "$aars" "$aars-test"
for a in "$aars"/*.aar "$aars-test"/*.aar; do
  [ -e "$a" ] || continue
  case $a in "$aars-test"/*) [ -e "$aars/${a##*/}" ] && continue; classes=$6 ;; *) classes=$5 ;; esac
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$classes"
    done
    # aapt 10 reads ids only as <item type="id">
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' {} +
    # aapt 10 takes a format on an android: attr in a styleable as a second definition
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    # aapt 10 wants an id made (@+id) before a layout names it (@id) further up
    [ -d "$d/res" ] && find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    touch "$d"
  fi
done
base=$(cd "$(dirname "$0")/.." && pwd)
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }
# R packages that the code imports beside the app's own
extra=(com.zalnotra.android.videoproduction com.facebook)
res=(-S "$base/src/main/res")
for d in "$aars"/*/; do
  [ -d "$d" ] || continue
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && extra+=("$p")
  fi
done
rm -rf "$rout"; mkdir -p "$rout"
apk=$target/resources.ap_
mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$rout" -F "$apk"
# Robolectric's binary resource mode reads this from the test class path
conf=$target/generated-test-resources/robolectric/com/android/tools
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$apk
android_custom_package=com.zaldelio.android
PROPS
# the .kt files of the build (build/kotlin-files.txt) for the Kotlin compile
rm -rf "$target/kotlin-src"
while read -r f; do
  [ -n "$f" ] && install -D -m 644 "$base/src/main/java/$f" "$target/kotlin-src/$f"
done < "$base/build/kotlin-files.txt"
