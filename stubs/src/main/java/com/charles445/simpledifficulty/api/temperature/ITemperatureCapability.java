// Stand-in replacement for SimpleDifficulty's ITemperatureCapability (see README).
package com.charles445.simpledifficulty.api.temperature;

public interface ITemperatureCapability {
    int getTemperatureLevel();

    void setTemperatureLevel(int level);

    void setTemperatureTickTimer(int timer);

    void setTemperatureDamageCounter(int counter);
}
