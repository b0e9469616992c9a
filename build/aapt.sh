#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes on the class paths, and runs Debian's aapt
# over the app's resources and theirs: R for the app (under both of its packages) and for each library, and the
# resources apk that Robolectric reads (named in com/android/tools/test_config.properties).
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
x="$target/aar/x"
mkdir -p "$x" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # $1: aar, $2: where its classes go
  local name dir
  name="$(basename "$1" .aar)"
  dir="$x/$name"
  if [ ! -d "$dir" ]; then
    unzip -qo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
  fi
  echo "$dir"
}

res=() packages=()
for aar in "$target"/aar/main/*.aar; do
  dir="$(unpack "$aar" "$target/classes")"
  case "$(basename "$aar")" in androidx.*) continue ;; esac   # AndroidX resources clash with the support library's
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/aar/all/*.aar; do
  [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes" >/dev/null
done

extra="com.ixmeto.safedomeapp"
for p in "${packages[@]}"; do extra="$extra:$p"; done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
# aapt also writes a Manifest class for the manifest's <permission>: the committed Manifest.java stands for it
rm -f "$target/generated-sources/r/com/ixmeto/safedome/Manifest.java" "$target/generated-sources/r/com/ixmeto/safedomeapp/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixmeto.safedome
PROPS
