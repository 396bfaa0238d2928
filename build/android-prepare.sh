#!/bin/bash
# Unpacks the AAR dependencies, makes R and the resource package with Debian's aapt, and puts the AAR classes on the class path.
set -euo pipefail
B="$1"; cd "$(dirname "$0")/.."
for aar in "$B"/aar/*/*/*.aar; do
    d="${aar%.aar}"
    [ -d "$d" ] && continue
    mkdir -p "$d"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
    if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' -e '/name="android:lStar"/d' {} +
    fi
done
res=() pkgs=()
for d in "$B"/aar/main/*/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p "$B/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$B/generated-sources/r" -F "$B/resources.ap_"
# Library classes that stubs/ replaces stay off the class path.
excl=('META-INF/MANIFEST.MF')
while read -r f; do excl+=("$f.class" "$f\$*"); done < <(cd stubs && find . -name '*.java' -o -name '*.kt' | sed -E 's#^\./##; s#\.(java|kt)$##')
for kind in main:classes test:test-classes; do
    mkdir -p "$B/${kind#*:}"
    for j in "$B"/aar/"${kind%%:*}"/*/*/classes.jar "$B"/aar/"${kind%%:*}"/*/*/libs/*.jar; do
        [ -f "$j" ] && unzip -q -n "$j" -x "${excl[@]}" -d "$B/${kind#*:}" 2>/dev/null || true
    done
done
