package EvveRo;

public interface ConfigComponent41 extends ConfigComponent {}
