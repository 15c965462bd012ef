// Stand-in for the loader's ModContainer, which it hands to the mod's constructor; the mod reads nothing of it.
package net.neoforged.fml;

public class ModContainer {
}
