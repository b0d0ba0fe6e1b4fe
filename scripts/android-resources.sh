#!/usr/bin/env bash
# Build step, run by Maven in generate-sources (pom.xml), after maven-dependency-plugin has copied the
# AARs into target/aar/main (the app's) and target/aar/test (the tests'). It does what the Android
# Gradle plugin would: it puts the AARs' classes on the class path (target/classes, target/test-classes),
# links the app's resources with theirs through Debian's aapt into target/resources.ap_, the package
# that Robolectric loads, writes an R class for each library package, and turns the .aidl files into
# Java. The app's own R is src/main/java/com/dradatro/netguard/R.java; res/values/public.xml keeps its ids.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
T=target
rm -rf "$T/aar-unpacked" "$T/aapt-r" "$T/generated-sources/r" "$T/generated-sources/aidl"
mkdir -p "$T/classes" "$T/aapt-r" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/generated-sources/aidl"

# Debian's aapt is the one of Android 10; these AARs were built with aapt2 for newer platforms.
# Their copies are brought to aapt's forms: macros expanded, <id> as <item type="id">, fractions as
# items, forward @id references as @+id, no format on the platform's attributes in styleables, and
# android:lStar (API 31) as a local attribute whose R field keeps its name. Folders for API 30 and
# above are left out: the app runs on their base resources.
prepare_res() { # $1 = res folder
  find "$1" -mindepth 1 -maxdepth 1 -type d -regex '.*-v[3-9][0-9]' -exec rm -rf {} +
  find "$1" -name '*.xml' -print0 | RES="$1" xargs -0 -r perl -0pi -e '
    BEGIN {
      for my $f (glob("$ENV{RES}/values*/*.xml")) {
        open(my $h, "<", $f) or die $!; local $/; my $t = <$h>;
        $macro{$1} = $2 while $t =~ m{<macro name="([^"]+)">([^<]*)</macro>}g;
      }
    }
    s{\s*<macro name="[^"]+">[^<]*</macro>}{}g;
    s{\@macro/(\w+)}{$macro{$1}}g;
    s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<dimen name="([^"]+)">([0-9.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
    s{="\@id/}{="\@+id/}g;
    s{<attr format="[^"]*" name="(android:[^"]*)"}{<attr name="$1"}g;
    s{<attr name="android:lStar"/>}{<attr name="android_lStar" format="float"/>}g;
  '
}

unpack() { # $1 = scope (main or test), $2 = where the classes go
  for aar in "$T/aar/$1"/*.aar; do
    [ -f "$aar" ] || continue
    d="$T/aar-unpacked/$1/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
unpack main "$T/classes"
unpack test "$T/test-classes"
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

res_args=()
libs=()
for d in "$T"/aar-unpacked/main/*/; do
  if [ -d "$d/res" ]; then prepare_res "$d/res"; res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then libs+=("$d"); fi
done
# The first -S wins where two define one resource: the app's own come first.
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_args[@]}" -F "$T/resources.ap_" \
  -J "$T/aapt-r" --output-text-symbols "$T/aapt-r"

# An R class per library package, with the symbols of its R.txt at their linked values.
for d in "${libs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  out="$T/generated-sources/r/${pkg//.//}"
  mkdir -p "$out"
  perl -e '
    my ($pkg, $linked, $lib) = @ARGV;
    open(my $h, "<", $linked) or die $!;
    while (<$h>) { chomp; my ($kind, $type, $name, $value) = split / /, $_, 4; $v{"$type $name"} = $value }
    open($h, "<", $lib) or die $!;
    while (<$h>) {
      my ($kind, $type, $name) = split / /;
      next unless exists $v{"$type $name"};
      push @{$fields{$type}}, "    public static final $kind $name = " . $v{"$type $name"} . ";\n";
    }
    print "package $pkg;\n\npublic final class R {\n";
    for my $type (sort keys %fields) { print "  public static final class $type {\n", @{$fields{$type}}, "  }\n" }
    print "}\n";
  ' "$pkg" "$T/aapt-r/R.txt" "$d/R.txt" > "$out/R.java"
done
find "$T/generated-sources/r" -name R.java -print0 | xargs -0 javac -nowarn -d "$T/classes"

find src/main/aidl -name '*.aidl' -print0 | xargs -0 -r -n 1 aidl --lang=java -Isrc/main/aidl -o "$T/generated-sources/aidl"

# Where Robolectric finds the app's manifest and resource package.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dradatro.netguard
PROPS
