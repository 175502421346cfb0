#!/bin/sh
# Resource step of the Maven build (run by exec-maven-plugin in generate-sources).
# Usage: aapt-build.sh BASEDIR BUILDDIR R_JAVA
#  in : BASEDIR/src/main/{AndroidManifest.xml,res,assets}, the hand-written R.java,
#       BUILDDIR/aar/main/*.aar and BUILDDIR/aar/test/*.aar (copied by maven-dependency-plugin)
#  out: BUILDDIR/resources.ap_                  resource apk (resources.arsc + compiled xml + assets)
#       BUILDDIR/generated-sources/aapt/        R classes of the AAR packages (NOT the app's R)
#       BUILDDIR/aapt/pass1/R.txt, public-res/values/public.xml
#       AAR classes.jar (+libs/*.jar) expanded into BUILDDIR/classes (main AARs) and
#       BUILDDIR/test-classes (test-only AARs such as androidx.test:monitor)
set -eu
base=$1; out=$2; rjava=$3
fw=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml
tools=$(dirname "$0")
work=$out/aapt
gen=$out/generated-sources/aapt
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 0. unzip the .aar files that maven-dependency-plugin copied to BUILDDIR/aar/{main,test}
for f in "$out"/aar/main/*.aar "$out"/aar/test/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
done

# 1. library res dirs (-S, lower priority than the app's) and packages that need an R class
libres=""; pkgs=""
for d in "$out"/aar/main/*/; do
  [ -d "$d" ] || continue
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then libres="$libres -S ${d}res"; fi
  if [ -s "${d}R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n 1)
    pkgs="${pkgs:+$pkgs:}$pkg"
  fi
done
appres="-S $base/src/main/res"
assets=""; [ -d "$base/src/main/assets" ] && assets="-A $base/src/main/assets"

# 2. first pass: which resources does res/ (app + AARs) define?
rm -rf "$work" "$gen"; mkdir -p "$work/pass1" "$gen"
aapt package -f -m --auto-add-overlay -M "$manifest" $appres $libres -I "$fw" \
     -J "$work/pass1" --output-text-symbols "$work/pass1"

# 3. public.xml pinning those resources to R.java's ids (+ all R.id names)
sh "$tools/gen-public-xml.sh" "$rjava" "$work/pass1/R.txt" "$work/public-res/values/public.xml"

# 4. second pass: the real resource apk + R classes for the AAR packages
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$work/public-res" $appres $libres $assets \
     -I "$fw" -J "$gen" ${pkgs:+--extra-packages "$pkgs"} \
     -F "$out/resources.ap_"
# the app's R stays the hand-written one
appPkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
rm -f "$gen/$(echo "$appPkg" | tr . /)/R.java"

# 5. AAR classes onto the class path: expand classes.jar (+ libs/*.jar)
expand() { # dir-of-unpacked-aars target-dir
  mkdir -p "$2"
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    for j in "${d}classes.jar" "${d}"libs/*.jar; do
      # exit 11: a jar with nothing outside META-INF
      [ -f "$j" ] && { unzip -qo "$j" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; }
    done
  done
  return 0
}
expand "$out/aar/main" "$out/classes"
expand "$out/aar/test" "$out/test-classes"
echo "aapt-build: wrote $out/resources.ap_ (extra R packages: ${pkgs:-none})"
