#!/bin/sh
# usage: update-repo.sh RUN BASE_REPO VERSION REPO
# Makes the update site REPO: the bundle com.ibm.ts.citi.app of RUN/plugins as version VERSION and the
# product com.ibm.ts.citi.product VERSION that requires it (the other bundles as in BASE_REPO, the
# program's repository made by publish.sh), and ListOfChanges.html beside them, which the update
# dialog's "Show List of Changes" opens.
set -e
D=$(cd "$(dirname "$0")" && pwd); RUN=$(cd "$1" && pwd); BASE=$(cd "$2" && pwd); V=$3; mkdir -p "$4"; R=$(cd "$4" && pwd)
S=$(mktemp -d); mkdir -p "$S/new/plugins" "$S/all"
. "$D/common.sh"
cp -r "$RUN/plugins/com.ibm.ts.citi.app" "$S/new/plugins/"
OLD=$(java "$D/Manifest.java" "$S/new/plugins/com.ibm.ts.citi.app/META-INF/MANIFEST.MF" Bundle-Version)
java "$D/Manifest.java" "$S/new/plugins/com.ibm.ts.citi.app/META-INF/MANIFEST.MF" Bundle-Version "$V"
publish_bundles "$S/new" "$R" "CITI updates"
# the product: the program's bundles as published in BASE, the new com.ibm.ts.citi.app
gather "$RUN" "$S/all"
rm "$S/all/com.ibm.ts.citi.app"; ln -s "$S/new/plugins/com.ibm.ts.citi.app" "$S/all/"
publish_product "$S/all" "$V" "$R" -contextMetadata "file:$BASE"
cat > "$R/ListOfChanges.html" <<HTML
<html><head><title>List of Changes</title></head><body>
<h2>CITI $V</h2>
<ul><li>com.ibm.ts.citi.app: $OLD, now $V</li></ul>
</body></html>
HTML
rm -rf "$S"
