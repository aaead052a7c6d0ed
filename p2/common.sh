# shared by publish.sh and update-repo.sh
case "$(uname -m)" in aarch64|arm64) ARCH=aarch64; OTHER=x86_64 ;; *) ARCH=x86_64; OTHER=aarch64 ;; esac
CONFIGS=gtk.linux.$ARCH
# gather RUN DIR: links the program's bundles into DIR: RUN/plugins (less the other platform's SWT
# fragment, whose platform filter would make the product's exact requirement unsatisfiable) and the p2 bundles
gather() {
  for f in "$1"/plugins/* "$D"/target/p2-runtime/*.jar; do
    case "$(basename "$f")" in org.eclipse.swt.gtk.linux.$OTHER-*) continue ;; esac
    ln -s "$f" "$2/"
  done
}
