#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files: their classes go to target/classes
# (test-only AARs to target/test-classes; old support-library names pointed at AndroidX by
# build/jetify.py), their res to target/aars/<aar>/res-fixed after the mends that
# Debian's aapt needs. Then aapt makes R for io.freemusic and every AAR package, and the
# resource package that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
base=$1
target=$2
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools"
packages=()
resdirs=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    case "$name" in
      monitor-*|espresso-*) out=$target/test-classes ;;
      *) out=$target/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && python3 "$base/build/jetify.py" "$jar" "$out"
    done
    if [ -d "$dir/res" ]; then
      python3 "$base/build/fix-aar-res.py" "$dir/res" "$dir/res-fixed"
    fi
  fi
  if [ -d "$dir/res-fixed" ]; then
    resdirs+=(-S "$dir/res-fixed")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${resdirs[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --auto-add-overlay --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=io.freemusic
PROPS
