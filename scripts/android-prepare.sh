#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the support library AARs where an APK
# would hold them (target/classes; androidx.test's in target/test-classes) and links the app's
# resources with the libraries' into target/resources.ap_, writing R for every package.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=() pkgs=()
for f in "$t"/aars/*; do
  n=$(basename "$f"); n=${n%.*}
  dest=$t/classes
  [[ $n == androidx.test* ]] && dest=$t/test-classes
  if [[ $f == *.jar ]]; then
    unzip -qo "$f" -x 'META-INF/*' -d "$dest"
    continue
  fi
  d=$t/aar-x/$n
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$dest"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
