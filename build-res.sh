#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each AAR's classes.jar on the class paths (target/aar
# into target/classes, test-only AARs of target/aar-test into target/test-classes) and runs aapt,
# which writes R.java for the app and for each AAR that has resources, and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-unpacked" "$t/generated-sources/r"

res=(); pkgs=()
unpack() {  # $1 = aar, $2 = where its classes go
  local d="$t/aar-unpacked/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
}
for aar in "$t"/aar/*.aar; do
  [ -e "$aar" ] && unpack "$aar" "$t/classes"
done
for aar in "$t"/aar-test/*.aar; do
  [ -e "$aar" ] && [ ! -e "$t/aar/$(basename "$aar")" ] && unpack "$aar" "$t/test-classes"
done

app=()
[ -d src/main/res ] && app+=(-S src/main/res)
[ -d src/main/assets ] && app+=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${app[@]}" "${res[@]}" \
  ${extra:+--extra-packages "$extra"} -J "$t/generated-sources/r" -F "$t/resources.ap_"

# The test certificate of the https hosts the stand-in serves through its CONNECT front (backend.Tunnel);
# tests trust it through javax.net.ssl.trustStore.
rm -f "$t/stand-in-tls.p12"
"${JAVA_HOME:+$JAVA_HOME/bin/}keytool" -genkeypair -keystore "$t/stand-in-tls.p12" -storetype PKCS12 -storepass stand-in \
  -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.weixin.qq.com -ext SAN=dns:api.weixin.qq.com,dns:api.example,dns:res.media.example
