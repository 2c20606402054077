/*
 * Links Mod Menu's config button to the same settings screen the command opens, using Mod Menu's
 * current screen as the parent.
 */
package de.welrerel.magicdonut.client.config

import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class ModMenuIntegration : ModMenuApi {
    override fun getModConfigScreenFactory(): ConfigScreenFactory<*> {
        return ConfigScreenFactory {
            MagicDonutConfig.createGUI(it)
        }
    }
}
