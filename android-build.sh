#!/usr/bin/env bash
# The Android build step for plain Maven (exec-maven-plugin, generate-sources, cwd = basedir):
# - unzips each AAR's classes.jar into target/classes (test AARs into target/test-classes);
# - runs aapt over src/main/res and every AAR's res into target/android/resources.ap_, and javac's the
#   libraries' R classes (the app's R and org.jetbrains.compose.components.resources.R are committed);
# - writes Robolectric's test_config.properties.
set -euo pipefail
APP_PKG=org.midenia.lovequest
FW=/usr/share/android-framework-res/framework-res.apk
T=target
B=$PWD
rm -rf "$T/aar-x" "$T/android"
mkdir -p "$T/aar-x" "$T/android/gen" "$T/classes" "$T/test-classes/com/android/tools"

extra_pkgs=()
res_args=()
for scope_dir in "$T"/aar-files/*; do
  case "$(basename "$scope_dir")" in test) dest="$T/test-classes";; *) dest="$T/classes";; esac
  for aar in "$scope_dir"/*.aar; do
    x="$T/aar-x/$(basename "$aar" .aar)"
    mkdir -p "$x" && unzip -q -o "$aar" -d "$x"
    for j in "$x/classes.jar" "$x"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
    done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra_pkgs+=("$pkg")
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      res_args+=(-S "$x/res")
    fi
  done
done

# aapt 10 knows neither '<id name="x"/>' nor android:lStar (API 31)
grep -rl '<id name=' "$T/aar-x" --include='*.xml' | xargs -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g'
grep -rl 'android:lStar' "$T/aar-x" --include='*.xml' | xargs -r sed -i -e 's/ *android:lStar="[^"]*"//g' -e '/<attr name="android:lStar"\/>/d'

pkgs=$(printf '%s\n' "${extra_pkgs[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${res_args[@]}" \
  --extra-packages "$pkgs" --min-sdk-version 24 \
  -J "$T/android/gen" -F "$T/android/resources.ap_"

rm "$T/android/gen/org/midenia/lovequest/R.java" "$T/android/gen/org/jetbrains/compose/components/resources/R.java"
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/android/gen" -name '*.java')

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$B/$T/android/resources.ap_
android_custom_package=$APP_PKG
PROPS
