/*
 * Common-side mod entry point whose initialization hook runs no code.
 */
package de.welrerel.magicdonut

import net.fabricmc.api.ModInitializer

class MagicDonut : ModInitializer {

	override fun onInitialize() {

	}
}
