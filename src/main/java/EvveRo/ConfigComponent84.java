package EvveRo;

public interface ConfigComponent84 extends ConfigComponent {}
