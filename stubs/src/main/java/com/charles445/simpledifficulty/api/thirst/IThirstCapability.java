// Stand-in replacement for SimpleDifficulty's IThirstCapability (see README).
package com.charles445.simpledifficulty.api.thirst;

public interface IThirstCapability {
    int getThirstLevel();

    float getThirstSaturation();

    void setThirstLevel(int level);

    void setThirstSaturation(float saturation);

    void setThirstExhaustion(float exhaustion);

    void setThirstTickTimer(int timer);

    void setThirstDamageCounter(int counter);
}
