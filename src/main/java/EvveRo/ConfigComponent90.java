package EvveRo;

public interface ConfigComponent90 extends ConfigComponent {}
