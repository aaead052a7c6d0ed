# shared by publish.sh and update-repo.sh
case "$(uname -m)" in aarch64|arm64) ARCH=aarch64; OTHER=x86_64 ;; *) ARCH=x86_64; OTHER=aarch64 ;; esac
CONFIGS=gtk.linux.$ARCH
# gather RUN DIR: links the program's bundles into DIR: RUN/plugins (less the other platform's SWT
# fragment, whose platform filter would make the product's exact requirement unsatisfiable) and the p2
# bundles (where the launch folder has another version of one, the p2 bundle's version is taken)
gather() {
  for f in "$1"/plugins/*; do
    b=$(basename "$f")
    case "$b" in org.eclipse.swt.gtk.linux.$OTHER-*) continue ;; esac
    ls "$D"/target/p2-runtime/"${b%%-[0-9]*}"-[0-9]*.jar >/dev/null 2>&1 || ln -s "$f" "$2/"
  done
  ln -s "$D"/target/p2-runtime/*.jar "$2/"
}
