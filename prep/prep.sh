#!/usr/bin/env bash
# Prepares what Maven can't: the Android libraries (AARs) on the class path, R and the resources APK from
# Debian's aapt, the JNI stand-ins, and the source tree to compile (src/main/java less prep/held-out.txt).
# Everything lands in target/prep; run it before `mvn`, from anywhere.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/prep
mkdir -p "$out"
framework=/usr/share/android-framework-res/framework-res.apk

# 1. The pinned AAR closure (prep/libraries.txt: group:artifact:version:type), fetched without transitives.
if [ ! -f "$out/libs.done" ] || [ prep/libraries.txt -nt "$out/libs.done" ]; then
  rm -rf "$out/dl" "$out/libs" && mkdir -p "$out/libs"
  {
    echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
    echo '<groupId>prep</groupId><artifactId>libs</artifactId><version>1</version><dependencies>'
    grep -v '^#' prep/libraries.txt | while IFS=: read -r g a v t; do
      [ -n "$g" ] && echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'
  } > "$out/libs-pom.xml"
  mvn -q -B -f "$out/libs-pom.xml" dependency:copy-dependencies -Dmdep.prependGroupId=true -DoutputDirectory="$PWD/$out/dl"
  for f in "$out"/dl/*; do
    name=$(basename "${f%.*}")
    case "$f" in
      *.jar) cp "$f" "$out/libs/$name.jar" ;;
      *.aar)
        d="$out/libs/$name" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
        # Debian's framework is API 29: drop what it lacks (API 30+ variants, lStar and other newer attributes).
        if [ -d "$d/res" ]; then
          find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
          python3 prep/fixres.py "$d/res"
        fi ;;
    esac
  done
  touch "$out/libs.done"
fi

# The Compose compiler plugin with com.intellij where the plain compiler has it.
[ -f "$out/compose-plugin/compose-plugin-1.jar" ] || mvn -q -B -f prep/compose-plugin.pom.xml package

# 2. One jar of every library class for the class path.
python3 - "$out" <<'EOF'
import glob, os, sys, zipfile
out = sys.argv[1]
jars = sorted(glob.glob(f'{out}/libs/*.jar') + glob.glob(f'{out}/libs/*/classes.jar') + glob.glob(f'{out}/libs/*/libs/*.jar'))
target = f'{out}/android-libs.jar'
if os.path.exists(target) and os.path.getmtime(target) >= os.path.getmtime('prep/prep.sh') and all(os.path.getmtime(j) <= os.path.getmtime(target) for j in jars):
    sys.exit(0)
seen = set()
with zipfile.ZipFile(target + '.tmp', 'w', zipfile.ZIP_DEFLATED) as z:
    for j in jars:
        with zipfile.ZipFile(j) as src:
            for e in src.infolist():
                if e.is_dir() or e.filename in seen or e.filename.startswith('META-INF/') and not e.filename.startswith('META-INF/services/') and not e.filename.endswith('.kotlin_module'):
                    continue
                seen.add(e.filename)
                z.writestr(e, src.read(e))
os.replace(target + '.tmp', target)
EOF

# 3. The JNI stand-ins.
mkdir -p "$out/native"
[ -f stubs/native/build.sh ] && bash stubs/native/build.sh "$PWD/$out/native"

# 4. The sources to compile: src/main/java less the held-out files (links, so sources stay where they are).
rm -rf "$out/src" && mkdir -p "$out/src"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$out/all-sources.txt"
grep -v '^#' "${HELD_OUT:-prep/held-out.txt}" | sed 's/[[:space:]].*//' | grep . | sort -u > "$out/held-out.txt" || true
comm -23 "$out/all-sources.txt" "$out/held-out.txt" | while read -r f; do
  mkdir -p "$out/src/$(dirname "$f")" && ln -s "$PWD/src/main/java/$f" "$out/src/$f"
done
# Stand-ins for outside libraries the app links against (stubs/lib) compile with the app; those for the host's
# side (stubs/host: servers, device parts, other apps) compile with the tests (pom.xml).
[ -d stubs/lib ] && (cd stubs/lib && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
  mkdir -p "$out/src/$(dirname "$f")" && ln -s "$PWD/stubs/lib/$f" "$out/src/$f"
done

# 5. R for the app, com.alnolia.fidocombo and every library package, and the resources APK.
res_args=(-S src/main/res)
packages=com.alnolia.fidocombo
for m in "$out"/libs/*/AndroidManifest.xml; do
  d=$(dirname "$m")
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$p" ] && packages="$packages:$p"
done
mkdir -p "$out/gen" src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I "$framework" -J "$out/gen" --extra-packages "$packages" -F "$out/resources.ap_"
cp -r "$out/gen/." "$out/src/"

# 6. Robolectric's binary resource mode reads this from the test class path.
mkdir -p "$out/testcfg/com/android/tools"
cat > "$out/testcfg/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.alnolia.anyauth.android
EOF
