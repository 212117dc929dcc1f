#!/usr/bin/env bash
# Android resource/AAR glue for a Maven-only build (no Gradle, no Android SDK).
#   android-res.sh prepare <basedir> <buildDir> <appPackage> [left-out sources]
#       copies src/main/java to <buildDir>/src, less the left-out files (paths under src/main/java),
#       unpacks every AAR copied to <buildDir>/aar (by maven-dependency-plugin),
#       extracts classes.jar + libs/*.jar into <buildDir>/classes,
#       writes the manifest-merger argument file.
#   android-res.sh aapt <basedir> <buildDir> <appPackage>
#       runs aapt (v1) once over app res + every AAR res, writes R.java for the
#       app package and every library package, the resource apk, merged assets,
#       and Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
cmd=$1; base=$(cd "$2" && pwd); build=$3; pkg=$4
case "$build" in /*) ;; *) build="$base/$build";; esac
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
aars="$build/aar"            # *.aar files, listed in classpath order in $aars/order.txt
unpacked="$build/aar-unpacked"
out="$build/android"
mkdir -p "$unpacked" "$out" "$build/classes"

# AAR list in Maven classpath order (nearest/declared first) if available, else alphabetical
list_aars() {
  if [ -s "$aars/order.txt" ]; then
    tr ':' '\n' < "$aars/order.txt" | grep '\.aar$' || true
  else
    ls "$aars"/*.aar 2>/dev/null || true
  fi
}

# Rewrite aapt2-only *syntax* in library values to the aapt v1 equivalent (meaning unchanged):
#   <id name="x"/>                              -> <item type="id" name="x"/>
#   <attr format="..." name="android:foo"/>     -> <attr name="android:foo"/>   (inside styleables)
normalize_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r perl -pi -e '
    s#<id\s+name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
    s#<id\s+name="([^"]+)"\s*>\s*</id>#<item type="id" name="$1"/>#g;
    s#<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>#<attr name="$1"/>#g;
    s#<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>#<attr name="$1"/>#g;'
  #   layouts/xml: forward "@id/x" (aapt2 resolves it globally, aapt v1 does not) -> "@+id/x"
  find "$1" -name '*.xml' -type f ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's#"\@id/#"\@+id/#g'
}

case "$cmd" in
prepare)
  rm -rf "$build/src"; cp -r "$base/src/main/java" "$build/src"
  for f in ${5:-}; do rm "$build/src/$f"; done
  : > "$out/libs.txt"
  libs_manifests=()
  while read -r f; do
    [ -n "$f" ] || continue
    name=$(basename "$f" .aar)
    d="$unpacked/$name"
    # re-extract only if the aar is newer than the stamp
    if [ ! -f "$d/.stamp" ] || [ "$f" -nt "$d/.stamp" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$f" -d "$d"
      normalize_res "$d/res"
      touch "$d/.stamp"
    fi
    # classes.jar and libs/*.jar go straight into target/classes (on every classpath)
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$build/classes"
    done
    if [ -f "$d/AndroidManifest.xml" ]; then
      libs_manifests+=("$d/AndroidManifest.xml")
      lpkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      echo "$d $lpkg" >> "$out/libs.txt"
    fi
  done < <(list_aars)
  rm -f "$build/classes/module-info.class" "$build/classes/META-INF/MANIFEST.MF" \
        "$build"/classes/META-INF/*.SF "$build"/classes/META-INF/*.RSA "$build"/classes/META-INF/*.DSA
  # AGP 8.13's merger rejects <uses-sdk> in the main manifest: move its values to --property
  main="$base/src/main/AndroidManifest.xml"
  minsdk=$(perl -0ne 'print $1 if /<uses-sdk[^>]*minSdkVersion="(\d+)"/s' "$main")
  tgtsdk=$(perl -0ne 'print $1 if /<uses-sdk[^>]*targetSdkVersion="(\d+)"/s' "$main")
  perl -0pe 's#<uses-sdk[^>]*?/>\s*##s' "$main" > "$out/main-AndroidManifest.xml"
  # manifest-merger args (whitespace separated; read by Merger via @file)
  {
    printf -- '--main %s' "$out/main-AndroidManifest.xml"
    printf -- ' --property MIN_SDK_VERSION=%s --property TARGET_SDK_VERSION=%s' "${MIN_SDK:-${minsdk:-21}}" "${TARGET_SDK:-${tgtsdk:-29}}"
    if [ ${#libs_manifests[@]} -gt 0 ]; then
      printf -- ' --libs %s' "$(IFS=:; echo "${libs_manifests[*]}")"
    fi
    printf -- ' --property PACKAGE=%s' "$pkg"
    printf -- ' --remove-tools-declarations --out %s\n' "$out/AndroidManifest.xml"
  } > "$out/merger.args"
  ;;
aapt)
  gen="$build/generated-sources/r"
  rm -rf "$gen" "$out/rtxt"; mkdir -p "$gen" "$out/rtxt"
  resargs=()
  # app res: normalized copy (same aapt2->aapt v1 syntax rewrites as for libraries)
  rm -rf "$out/app-res"
  if [ -d "$base/src/main/res" ]; then
    cp -r "$base/src/main/res" "$out/app-res"; normalize_res "$out/app-res"
    resargs+=(-S "$out/app-res")
  fi
  rm -rf "$out/assets"; mkdir -p "$out/assets"
  while read -r d lpkg; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resargs+=(-S "$d/res"); fi
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$out/assets/"
    if [ -n "$lpkg" ] && [ "$lpkg" != "$pkg" ]; then
      # symbols this library's code uses (R.txt; whole table if the AAR has none)
      if [ -f "$d/R.txt" ]; then cat "$d/R.txt" >> "$out/rtxt/$lpkg"; else echo '*' >> "$out/rtxt/$lpkg"; fi
    fi
  done < "$out/libs.txt"
  [ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/assets/"
  set -x
  "$AAPT" package -f --auto-add-overlay --no-version-vectors \
    -M "$out/AndroidManifest.xml" \
    -I "$FRAMEWORK_RES" \
    "${resargs[@]}" \
    -A "$out/assets" \
    -m -J "$gen" \
    --output-text-symbols "$out" \
    -F "$out/resources.ap_"
  { set +x; } 2>/dev/null
  [ -f "$out/R.txt" ] || : > "$out/R.txt"   # no resources at all
  # One small R class per library package, holding only that library's symbols
  # with the final ids from the app's R.txt (what AGP does; much smaller than --extra-packages).
  for f in "$out"/rtxt/*; do
    lpkg=$(basename "$f")
    if grep -qx '\*' "$f"; then cp "$out/R.txt" "$f.sel"
    else awk 'NR==FNR { line[$2" "$3]=$0; next } ($2" "$3) in line && !seen[$2" "$3]++ { print line[$2" "$3] }' "$out/R.txt" "$f" > "$f.sel"; fi
    [ -s "$f.sel" ] || continue
    dir="$gen/${lpkg//.//}"; mkdir -p "$dir"
    sort -s -k2,2 "$f.sel" | awk -v pkg="$lpkg" '
      BEGIN { print "package " pkg ";\n\npublic final class R {" }
      { if ($2 != cur) { if (cur != "") print "  }"; print "  public static final class " $2 " {"; cur = $2 }
        if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); print "    public static final int[] " $3 " = " v ";" }
        else print "    public static final int " $3 " = " $4 ";" }
      END { if (cur != "") print "  }"; print "}" }' > "$dir/R.java"
  done
  # Robolectric binary-resources config (read from the test classpath)
  cfg="$build/generated-test-resources/robolectric/com/android/tools"
  mkdir -p "$cfg"
  cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$out/AndroidManifest.xml
android_merged_assets=$out/assets
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
  ;;
*) echo "usage: $0 prepare|aapt basedir buildDir package" >&2; exit 2;;
esac
