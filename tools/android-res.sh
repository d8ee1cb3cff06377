#!/usr/bin/env bash
# Does at build time what Gradle's Android plugin would: unpacks each AAR that Maven copied to
# target/aar, puts its classes in target/classes and its res before aapt; makes R for the app and
# for every library package with Debian's aapt, and the resource package that Robolectric loads.
# Then, once, the translation stand-in's self-signed localhost key in the keystore $1.
set -euo pipefail
out=target
mkdir -p "$out/classes" "$out/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$out"/aar/*.aar; do
  dir=${aar%.aar}/
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    if [[ -f $jar ]]; then unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*'; fi
  done
  if [[ -d ${dir}res ]]; then res+=(-S "${dir}res"); fi
  packages+=("$(grep -o 'package="[^"]*"' "${dir}AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_"
[[ -f $1 ]] || keytool -genkeypair -alias localhost -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=localhost -ext SAN=dns:localhost,ip:127.0.0.1 -keystore "$1" -storetype PKCS12 \
  -storepass changeit -keypass changeit >/dev/null
