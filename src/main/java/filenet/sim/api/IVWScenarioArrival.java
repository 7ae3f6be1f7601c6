package filenet.sim.api;

import filenet.vw.api.VWException;

import java.util.Vector;

/**
 * An arrival of a scenario workflow definition, known there by its name.
 */
public interface IVWScenarioArrival
{
   public String getName();

   public void setName(String theName)
      throws VWException;

   public Object getStartTime();

   public void setStartTime(Object startTime)
      throws VWException;

   public void validate(Vector ScenarioValidationErrorVector)
      throws VWException;

   public void toXML(StringBuffer buffer)
      throws VWException;
}
