package EvveRo;

public interface ConfigComponent99 extends ConfigComponent {}
