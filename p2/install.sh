#!/bin/sh
# usage: install.sh REPO DEST
# The p2 director installs the product com.ibm.ts.citi.product from the repository REPO into the folder
# DEST (profile CitiProfile, roaming), which gets its config.ini, bundles.info and p2 profile (SELF).
set -e
D=$(cd "$(dirname "$0")" && pwd); R=$(cd "$1" && pwd); mkdir -p "$2"; DEST=$(cd "$2" && pwd)
. "$D/common.sh"
"$D/tooling.sh" org.eclipse.equinox.p2.director \
  -repository "file:$R" -installIU com.ibm.ts.citi.product -destination "$DEST" \
  -profile CitiProfile -roaming -profileProperties org.eclipse.update.install.features=true \
  -p2.os linux -p2.ws gtk -p2.arch $ARCH
