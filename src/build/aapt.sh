#!/bin/bash
# Unpacks the AARs onto the class paths and compiles the app's resources together with theirs
# into R classes and the resource apk that Robolectric reads.
# Usage: aapt.sh <aar-dir> <gen-dir> <apk-out> <framework-res.apk> <classes-dir> <test-classes-dir>
set -e
aars=$1; gen=$2; apk=$3; framework=$4; classes=$5; testClasses=$6
root=$(cd "$(dirname "$0")/../.." && pwd)
unpack() { # <aar folder> <unpacked folder> <class dir>
  mkdir -p "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$2/$(basename "$aar" .aar)"
    mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$3" -x 'META-INF/*'
    done
  done
  return 0
}
unpack "$aars/main" "$aars/u" "$classes"
unpack "$aars/test" "$aars/t" "$testClasses"
# aapt v1 rejects <id name="x"/> in values; rewrite it as an item
sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$aars"/u/*/res/values/*.xml 2>/dev/null || true
args=(); pkgs=()
for d in $(ls -d "$aars"/u/*/ | sort); do
  case "$(basename "$d")" in material-*|work-runtime-*) continue;; esac
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
mkdir -p "$gen"
if ! out=$(aapt package -f --auto-add-overlay -m -J "$gen" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${args[@]}" "${assets[@]}" -I "$framework" \
    --extra-packages "$extra" -F "$apk" 2>&1); then
  echo "$out" >&2; exit 1
fi
