#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, makes their resources acceptable to Debian's aapt (v1),
# links them with the app's resources into target/resources.ap_ and writes the R classes (app and libraries).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-unpacked" "$T/generated-sources/r"

res_args=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  case "$name" in monitor-*|espresso-idling-resource-*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  # The stamp lives beside the unpacked classes, so a cleaned class folder is filled again.
  if [ ! -f "$out/.aar-$name" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ -d "$dir/res" ]; then
      python3 - "$dir/res" <<'PY'
import os, re, sys
root = sys.argv[1]
for folder, _, files in os.walk(root):
    values = os.path.basename(folder).startswith('values')
    for f in files:
        if not f.endswith('.xml'):
            continue
        p = os.path.join(folder, f)
        s = open(p, encoding='utf-8').read()
        t = s
        if values:
            t = re.sub(r'<id\s+name=', '<item type="id" name=', t)
            def styleable(m):
                return re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                              lambda a: re.sub(r'\s+format="[^"]*"', '', a.group(0)), m.group(0))
            t = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, t, flags=re.S)
        else:
            t = t.replace('"@id/', '"@+id/')
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)
PY
    fi
    touch "$out/.aar-$name"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_args[@]}" "${assets[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# The app R's inner classes lose `final`, so that each library package's R can extend them.
app_r="$T/generated-sources/r/com/solvirix/scientificstudy/R.java"
sed -i 's/public static final class /public static class /' "$app_r"
types=$(grep -oE 'public static class [A-Za-z_]+' "$app_r" | awk '{print $4}')
for manifest in "$T"/aar-unpacked/*/AndroidManifest.xml; do
  pkg=$(grep -oE 'package="[^"]+"' "$manifest" | head -1 | cut -d'"' -f2)
  [ -z "$pkg" ] || [ "$pkg" = com.solvirix.scientificstudy ] && continue
  out="$T/generated-sources/r/${pkg//.//}/R.java"
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for t in $types; do echo "  public static class $t extends com.solvirix.scientificstudy.R.$t {}"; done
    echo "}"
  } > "$out"
done
