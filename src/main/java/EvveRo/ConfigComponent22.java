package EvveRo;

public interface ConfigComponent22 extends ConfigComponent {}
