// Stand-in for the loader's @Mod: marks the class the loader constructs for the mod id it names.
package net.neoforged.fml.common;

public @interface Mod {
    String value();
}
