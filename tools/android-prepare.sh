#!/usr/bin/env bash
# Run by Maven: AAR classes onto the class paths; aapt makes R.java (app, libraries, stubs/res) and
# resources.ap_; then Robolectric's test_config.properties.
set -euo pipefail
shopt -s nullglob
B=$1 T=$2 FW=/usr/share/android-framework-res/framework-res.apk
[ -f "$FW" ] && command -v aapt >/dev/null || { echo "apt-get install -y aapt android-framework-res" >&2; exit 1; }
res=(-S "$B/stubs/res") pkgs=(com.radios.radiolib)
for aar in "$T"/aar/*/*.aar; do
  d=${aar%.aar} dest=$T/classes
  [[ $aar == */test/* ]] && dest=$T/test-classes
  rm -rf "$d" && mkdir -p "$d" "$dest" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d "$dest"; done
  [[ $aar == */test/* ]] && continue
  if [ -d "$d/res" ]; then
    # aapt 1 knows neither <id name=".."/> nor API 31's android:lStar
    { grep -rl '<id \|android:lStar' "$d/res" || true; } | xargs -r sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item name="\1" type="id"/>#g; /<attr name="android:lStar"\/>/d'
    res+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
find "$T/generated-sources/r" -name R.java -print0 | xargs -0 sed -i \
  's/^\(\s*public static final int ColorStateListItem_\)lStar = \([0-9]*\);/&\n\1android_lStar = \2;/'
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.selridex.chili\n' \
  "$B/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
rm -f "$T"/aar/*/*.aar
