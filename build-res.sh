#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aars: their classes go to $1/classes (on every class path)
# and $1/aar-classes (for Kotlin),
# their res are linked with the app's by Debian's aapt into R classes and the resource package
# that Robolectric reads.
set -euo pipefail
T=$1; FRAMEWORK=$2; ROOT=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$T/classes" "$T/aar-classes" "$T/aar-res" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S "$ROOT/src/main/res"); pkgs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$T/aar-res/$name"
  if [ ! -f "$dir.done" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for out in "$T/classes" "$T/aar-classes"; do
      [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    done
    # Debian's aapt knows ids only in the long form
    [ -d "$dir/res" ] && find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    touch "$dir.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.vnapps.nextplayer
PROPS
