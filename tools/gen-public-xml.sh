#!/bin/sh
# Usage: gen-public-xml.sh R.java R.txt out/values/public.xml
# Pins resource ids to the values in the hand-written R.java (the source of truth).
#  - every R.id name: declared with <item type="id"> AND pinned (ids need no file in res/)
#  - every other R.java name that res/ defines (R.txt of a first aapt pass): pinned
#  - R.java names that res/ does not define: skipped (aapt rejects a <public> for an
#    undefined resource: "Public symbol layout/x declared here is not defined.")
#  - styleable: skipped (not a resource type; its arrays follow from the pinned attr ids)
set -e
rjava="$1"; rtxt="$2"; out="$3"
mkdir -p "$(dirname "$out")"
awk '
  FNR == NR { if ($1 == "int" && $2 != "styleable") defined[$2 "/" $3] = 1; next }
  /static final class [a-z_]+/ { match($0, /class [a-z_]+/); type = substr($0, RSTART + 6, RLENGTH - 6); next }
  type != "styleable" && /static final int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+/ {
    line = $0; sub(/.*static final int /, "", line)
    name = line; sub(/ *=.*/, "", name)
    id = line; sub(/^[^=]*= */, "", id); sub(/[^0-9a-fA-Fx].*/, "", id)
    if (type == "id") printf "    <item type=\"id\" name=\"%s\" />\n", name
    if (type == "id" || (type "/" name) in defined) printf "    <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", type, name, id
  }
' "$rtxt" "$rjava" > "$out.body"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$out.body"; echo '</resources>'; } > "$out"
rm -f "$out.body"
