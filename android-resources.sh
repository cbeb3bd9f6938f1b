#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AARs that Maven copied to target/aar, puts their
# classes into target/classes, and has Debian's aapt build the R classes (the app's and each
# library package's) and the resource apk that Robolectric reads (test_config.properties). The
# databases in the assets are made here: the legislation one from its schema, the favourites one
# empty (the app creates its tables).
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-x $t/assets
mkdir -p $t/assets
python3 -c 'import sqlite3, sys
db = sqlite3.connect(sys.argv[1]); db.executescript(open(sys.argv[2]).read()); db.close()
sqlite3.connect(sys.argv[3]).execute("VACUUM")' \
  $t/assets/NevraMevzuatHMK.db3 src/main/schema/NevraMevzuatHMK.sql $t/assets/HMKFavorite.db3
mkdir -p $t/aar-x $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Debian's aapt (v1) takes no <id name="x"/> in values files.
    { grep -rl "<id name=" "$d/res" || true; } | xargs -r sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g'
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -A $t/assets -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<CONF
android_resource_apk=$PWD/$t/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_custom_package=com.belnozo.nevramevzuathmk
CONF
