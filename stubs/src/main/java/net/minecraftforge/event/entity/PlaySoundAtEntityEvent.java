// Stand-in for Forge's PlaySoundAtEntityEvent (host stand-in, see README).
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraft.util.SoundEvent;

/**
 * No pitch or sound category, which Forge's event also carries.
 */
public class PlaySoundAtEntityEvent extends EntityEvent.Cancelable {
    private SoundEvent sound;
    private float volume;

    public PlaySoundAtEntityEvent(Entity entity, SoundEvent sound, float volume) {
        super(entity);
        this.sound = sound;
        this.volume = volume;
    }

    public SoundEvent getSound() {
        return sound;
    }

    public void setSound(SoundEvent sound) {
        this.sound = sound;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
