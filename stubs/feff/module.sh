#!/bin/sh
# Shared body of the stand-ins for FEFF's modules after rdinp; FEFF itself is not on this machine.
# Usage: module.sh NAME N [xmu]. Reads modN.inp, which rdinp wrote in the current folder, and
# reports what it read. With xmu it also writes xmu.dat, computed from the ATOMS list of feff.inp:
# chi(k) = sum over the atoms but the absorber (ipot 0) of sin(2kR)/(kR^2), R their distance from
# the absorber.
PATH=/usr/bin:/bin
export PATH
name=$1
mod=mod$2.inp
if [ ! -f "$mod" ]; then
	echo "$name: $mod not found; run rdinp first" >&2
	exit 1
fi
awk -v name="$name" -v mod="$mod" '
	NR == 1 { next }
	$1 ~ /^[A-Z]/ { cards++ }
	NF >= 4 && ($1 $2 $3) ~ /^[-+0-9.e]+$/ && $4 ~ /^[0-9]+$/ { atoms++ }
	END { printf "%s: read %s: %d cards, %d atoms\n", name, mod, cards, atoms }' "$mod"
[ "$3" = xmu ] || exit 0
awk '
	/^[ \t]*\*/ || NF == 0 { next }
	toupper($1) == "ATOMS" { inatoms = 1; next }
	inatoms && $1 !~ /^[-+]?([0-9]+\.?[0-9]*|\.[0-9]+)$/ { inatoms = 0 }
	inatoms && NF >= 4 {
		n++; x[n] = $1; y[n] = $2; z[n] = $3; ipot[n] = $4
		if ($4 == 0 && !a) a = n
	}
	END {
		if (!a) { print "'"$name"': no absorber (ipot 0) in the ATOMS list" > "/dev/stderr"; exit 1 }
		print "# xmu.dat written by the stand-in for " "'"$name"'"
		print "# " n " atoms, absorber at " x[a] " " y[a] " " z[a]
		print "#  omega  e  k  mu  mu0  chi"
		for (k = 0.5; k <= 15.0001; k += 0.05) {
			chi = 0
			for (i = 1; i <= n; i++) {
				if (i == a) continue
				r = sqrt((x[i]-x[a])^2 + (y[i]-y[a])^2 + (z[i]-z[a])^2)
				if (r > 0) chi += sin(2*k*r) / (k*r*r)
			}
			e = 3.81 * k * k
			mu0 = 1 / (1 + e / 1000)
			printf "%10.4f %10.4f %8.4f %12.6f %12.6f %12.6f\n", e, e, k, mu0 * (1 + chi), mu0, chi
		}
	}' feff.inp > xmu.dat || exit 1
echo "$name: wrote xmu.dat"
