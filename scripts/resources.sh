#!/bin/bash
# Puts the AARs' classes on the class path and makes R and the resource package with Debian's aapt.
# Usage: resources.sh <target dir>
set -e
T="$1"; B="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    unzip -oq "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -oq "$j" -d "$T/classes" -x "META-INF/*" || [ $? -eq 11 ]; }; done
  fi
done
# AARs that only the tests use (Robolectric's androidx.test) go on the test class path.
mkdir -p "$T/test-classes" "$T/aar-test"
for f in "$T"/aar-test-files/*.aar; do
  [ -f "$f" ] && [ ! -f "$T/aar-files/$(basename "$f")" ] || continue
  d="$T/aar-test/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    unzip -oq "$f" -d "$d"
    [ -f "$d/classes.jar" ] && { unzip -oq "$d/classes.jar" -d "$T/test-classes" -x "META-INF/*" || [ $? -eq 11 ]; }
  fi
done
RES=(-S "$B/src/main/res" -S "$B/stubs/res"); PKGS=($(cat "$B/stubs/r-packages"))
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
# The libraries' assets (ThreeTenABP's time-zone data) go into the package too.
mkdir -p "$T/assets"
for d in "$T"/aar/*/assets; do [ -d "$d" ] && cp -r "$d"/. "$T/assets/"; done
rm -f "$T/resources.ap_"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$B/src/main/AndroidManifest.xml" "${RES[@]}" \
  -A "$T/assets" -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$EXTRA" 2>&1 | grep -v 'libpng warning' || true
[ -f "$T/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=com.minovex.android.driversapp
P
