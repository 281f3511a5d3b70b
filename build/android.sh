#!/bin/sh
# Unpacks the AAR dependencies, makes R with aapt and builds the native library.
set -e
T=target
mkdir -p $T/aar $T/generated-sources/r $T/native $T/classes
res=""; pkgs=""
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename $f .aar)
  if [ ! -d $d ]; then
    mkdir -p $d; unzip -qo $f -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
    sed -i 's|<id name=|<item type="id" name=|g' $d/res/values/values.xml 2>/dev/null || true
  fi
  if [ -d $d/res ]; then
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    pkgs="$pkgs${pkgs:+:}$p"
  fi
done
aapt package -f -m --auto-add-overlay ${pkgs:+--extra-packages $pkgs} -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
J=${JAVA_HOME:-$(dirname $(dirname $(readlink -f $(which javac))))}
gcc -shared -fPIC -I$J/include -I$J/include/linux -o $T/native/libnative-lib.so \
  -DBASE_URL="\"$APP_BASE_URL\"" -DSTAGING_BASE_URL="\"$APP_STAGING_BASE_URL\"" -DWS_PATH_SEGMENT="\"$APP_WS_PATH_SEGMENT\"" \
  -DSOAP_BASE_URL="\"$APP_SOAP_BASE_URL\"" -DENCRYPTION_KEY="\"$APP_ENCRYPTION_KEY\"" -DAPPSFLYER_DEV_KEY="\"$APP_APPSFLYER_DEV_KEY\"" \
  src/main/cpp/native-lib.c
mkdir -p $T/test-classes/com/android/tools
for f in $T/test-aar/*.aar; do [ -f "$f" ] && unzip -qo $f classes.jar -d $T/tmp && unzip -qo $T/tmp/classes.jar -d $T/test-classes; done
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.ixdetec.dhl\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
