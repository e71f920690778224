#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes, their res/ folders
# and our src/main/res are linked by aapt into R classes (target/generated-sources/r) and target/resources.ap_.
# Then makes the key of the stand-in server (stubs/) for the hosts in stubs/hosts: target/standin.p12.
set -euo pipefail
own="$1"
t=target; mkdir -p "$t/classes" "$t/generated-sources/r"
ress=(); pkgs="$own"
for aar in "$t"/aar/*.aar; do
  d="$t/aar-x/$(basename "$aar" .aar)"
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    ress+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
  -M src/main/AndroidManifest.xml -S src/main/res "${ress[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

if [ ! -f "$t/standin.p12" ]; then
  san=$(awk '!/^#/ {printf "%sdns:%s", (n++?",":""), $2}' stubs/hosts)
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -dname CN=standin -ext "SAN=$san" -validity 3650 \
    -storetype PKCS12 -keystore "$t/standin.p12" -storepass standin -keypass standin >/dev/null 2>&1
fi
