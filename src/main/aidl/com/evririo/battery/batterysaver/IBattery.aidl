package com.evririo.battery.batterysaver;

// Binder interface of BatteryService.
interface IBattery {
    void refresh();
    int getBatteryLevel();
}
