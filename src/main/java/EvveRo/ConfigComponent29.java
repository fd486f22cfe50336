package EvveRo;

public interface ConfigComponent29 extends ConfigComponent {}
