package EvveRo;

public interface ConfigComponent97 extends ConfigComponent {}
