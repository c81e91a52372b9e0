#!/usr/bin/env bash
# The whole-tree check: compiles every Java file of src/main/java (in the build set or not)
# with stubs/ and the generated R classes against the build's class path, never stopping
# at an error, and prints the error count per package and the total.
# The full javac output is kept in target/tree-check.log (or in $TREE_CHECK_LOG).
# Runs one at a time on a machine (a lock), since javac takes some 10 GB here.
# usage: bash build/tree-check.sh [PACKAGE_PREFIX...]   (prefixes only filter the printed counts)
set -uo pipefail
cd "$(dirname "$0")/.."
log=${TREE_CHECK_LOG:-target/tree-check.log}
exec 9>/tmp/tree-check.lock; flock 9
if ! mvn -q -B process-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt -DincludeScope=compile >target/tree-check-mvn.log 2>&1; then
  [ -s target/cp.txt ] || { cat target/tree-check-mvn.log; exit 1; }
  echo "warning: the Maven step failed (target/tree-check-mvn.log); using the last class path" >&2
fi
out=target/tree-check
rm -rf "$out"; mkdir -p "$out/classes"
{ find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null; } > "$out/sources.txt"
javac -J-Xmx10g -J-Xss8m -nowarn -proc:none -encoding UTF-8 --release 17 -implicit:none \
  -XDshould-stop.ifError=FLOW -Xmaxerrs 1000000 -Xdiags:compact \
  -cp "$(cat target/cp.txt):target/classes" -d "$out/classes" @"$out/sources.txt" > "$log" 2>&1
rm -f javac.*.args
python3 - "$log" "$@" <<'PY'
import re, sys, collections
log, prefixes = sys.argv[1], sys.argv[2:]
counts = collections.Counter()
for line in open(log, encoding='utf-8', errors='replace'):
    m = re.match(r'^(src/main/java|stubs|target/generated-sources/r)/(.+)/[^/]+\.java:\d+: error:', line)
    if m:
        counts[(m.group(1) + ':' if m.group(1) != 'src/main/java' else '') + m.group(2).replace('/', '.')] += 1
total = 0
for pkg, n in sorted(counts.items()):
    if not prefixes or any(pkg.startswith(p) for p in prefixes):
        print(f'{n:7d}  {pkg}')
        total += n
print(f'{total:7d}  total errors' + (' (filtered)' if prefixes else '') + f' in {sum(1 for p in counts if not prefixes or any(p.startswith(x) for x in prefixes))} packages')
PY
