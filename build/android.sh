#!/usr/bin/env bash
# The Android steps Maven has no plugin for here (called by exec-maven-plugin from pom.xml):
#   resources: unpack the AARs' classes, compile and link the app's and the AARs' res/ with Debian's aapt2
#              into target/resources.ap_, write R for every package, and Robolectric's test_config.properties;
#   kotlin:    compile the Kotlin sources (with kotlin-android-extensions) before javac, seeing the Java sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

resources() {
  mkdir -p $T/classes $T/test-classes $T/aar-res $T/generated-sources/r
  local packages=() libs=()
  for aar in $T/aar/*.aar; do
    local name; name=$(basename "$aar" .aar) dir=$T/aar-res/$name
    if [ ! -e "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      # test-only AARs go on the test class path, the others beside the app's classes
      local out=$T/classes; [[ $name == monitor-* ]] && out=$T/test-classes
      [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d $out 2>/dev/null || [ $? = 11 ]; }
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then aapt2 compile --dir "$dir/res" -o "$dir/res.zip"; fi
      touch "$dir/.done"
    fi
    if [ -f "$dir/res.zip" ]; then
      libs+=(-R "$dir/res.zip")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
  local app=()
  if [ -d src/main/res ]; then aapt2 compile --dir src/main/res -o $T/res-app.zip; app=($T/res-app.zip); fi
  rm -rf $T/generated-sources/r/*
  aapt2 link -o $T/resources.ap_ --manifest src/main/AndroidManifest.xml -I $FRAMEWORK --auto-add-overlay \
    "${libs[@]}" "${app[@]}" --java $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
  mkdir -p $T/test-classes/com/android/tools
  cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.renlanix.lightitportal
PROPS
}

kotlin() {
  # the patterns of maven-compiler-plugin's <excludes> in pom.xml: the files left out of the build for now
  local excludes=() files=() f p skip
  mapfile -t excludes < <(sed -n 's|.*<exclude>\(.*\)</exclude>.*|\1|p' pom.xml)
  while IFS= read -r f; do
    skip=
    for p in "${excludes[@]}"; do [[ ${f#src/main/java/} == ${p//\*\*/*} ]] && skip=1; done
    [ -z "$skip" ] && files+=("$f")
  done < <(find src/main/java stubs/java -name '*.kt' 2>/dev/null | sort)
  [ ${#files[@]} -gt 0 ] || return 0
  local stamp=$T/kotlin.stamp
  if [ -e $stamp ] && [ -z "$(find src/main stubs pom.xml -newer $stamp -print -quit)" ]; then return 0; fi
  java -Xmx2g -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 1.8 -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore -Xnullability-annotations=@androidx.annotation:ignore -nowarn \
    -classpath "$(cat $T/compile.classpath):$T/classes" -d $T/classes \
    -Xjava-source-roots=src/main/java,stubs/java,$T/generated-sources/r \
    -Xplugin=$T/kotlinc/kotlin-android-extensions-1.7.22.jar \
    -P plugin:org.jetbrains.kotlin.android:package=com.renlanix.lightitportal \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    "${files[@]}"
  touch $stamp
}

"$@"
