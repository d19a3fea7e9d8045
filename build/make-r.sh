#!/bin/bash
# Makes R.java and resources.ap_ in the build folder (target) from src/main/res, with the unpacked AARs' resources overlaid
# (their packages get their own R as extra packages). Run by the pom at generate-sources, with the build folder.
set -e
out=${1:-target}
aars=$out/aar
res=() pkgs=()
for d in "$aars"/*/; do
    [ -d "$d/res" ] || continue
    res+=(-S "${d}res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p $out/generated-sources/r
aapt package -f -m -J $out/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F $out/resources.ap_
