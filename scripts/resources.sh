#!/usr/bin/env bash
# Runs at generate-sources: puts each AAR's classes on the class path and makes R and the
# resource package that Robolectric reads with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/generated-sources/r"
res_args=()
packages=()
for aar in "$out"/aar/*.aar; do
  dir="$out/aar/$(basename "$aar" .aar)"
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$out/classes"
  fi
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
